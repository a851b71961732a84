/*
 * Links a pending DAI stream request back to the bridge that made it.
 */
package ads.jwplayer.dai;

final class BridgeCallback implements DaiStreamManager.DaiCallbackTarget {

  final DaiBridge bridge;

  BridgeCallback(DaiBridge bridge) {
    this.bridge = bridge;
  }

}
