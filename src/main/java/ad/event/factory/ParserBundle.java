package ad.event.factory;

/**
 * Pairs one state group with a primary and a secondary parser set; holds references only.
 */
public final class ParserBundle {
    public final PlayerStateGroup state;
    public final ParserSet primaryParsers;
    public final ParserSet secondaryParsers;

    public ParserBundle(PlayerStateGroup state, ParserSet primaryParsers, ParserSet secondaryParsers) {
        this.state = state;
        this.primaryParsers = primaryParsers;
        this.secondaryParsers = secondaryParsers;
    }
}
