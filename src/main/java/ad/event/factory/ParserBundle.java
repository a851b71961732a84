package ad.event.factory;

/**
 * Pairs one bridge group with a primary and a secondary parser set; holds references only.
 */
public final class ParserBundle {
    public final PlayerStateGroup bridges;
    public final ParserSet primarySources;
    public final ParserSet secondarySources;

    public ParserBundle(PlayerStateGroup bridges, ParserSet primarySources, ParserSet secondarySources) {
        this.bridges = bridges;
        this.primarySources = primarySources;
        this.secondarySources = secondarySources;
    }
}
