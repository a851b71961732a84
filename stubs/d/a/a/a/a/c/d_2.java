// Stand-in for the OM SDK's session configuration (obfuscated name): creative type, impression type
// and the owners of impressions and of media events (a).
package d.a.a.a.a.c;

public final class d_2 {
    public final g_2 creativeType;
    public final h_2 impressionType;
    public final i_2 impressionOwner;
    /** Who sends the media events. */
    public final i_2 a;

    public d_2(g_2 creativeType, h_2 impressionType, i_2 impressionOwner, i_2 mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.a = mediaEventsOwner;
    }
}
