package Zendalio.gotousaen;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Implements nothing, so that the framework's own TabHost runs under Robolectric. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
