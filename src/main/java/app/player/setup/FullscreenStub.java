/*
 * Class with no fields or behavior beyond a no-argument constructor.
 */
package app.player.setup;

public class FullscreenStub {

    public FullscreenStub() {
    }
}
