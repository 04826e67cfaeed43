/* Stand-in for AMap's UiSettings: which map controls are shown. */
package com.amap.api.maps;

public final class UiSettings {
    boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        // Only recorded in this stub; AMap shows or hides the button.
        myLocationButtonEnabled = enabled;
    }
}
