package Zendalio.gotousaen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Implements nothing, so that the framework's own TabHost.TabSpec runs under Robolectric. */
@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
