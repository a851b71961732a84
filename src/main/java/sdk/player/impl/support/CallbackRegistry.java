package sdk.player.impl.support;

/**
 * The registry of callbacks shared by the caption menu and the cast session; nothing registers in
 * it yet.
 */
public final class CallbackRegistry {
}
