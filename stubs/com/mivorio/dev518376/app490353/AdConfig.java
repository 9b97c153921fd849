// Stand-in for the ad network's configuration: the placements a banner can take.
package com.mivorio.dev518376.app490353;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
