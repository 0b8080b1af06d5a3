package Zendalio.gotousaen;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Implements nothing, so that the framework's own TabActivity runs under Robolectric. */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
