package media.base.pub.session;

import player.AdsManager2;

/**
 * Gives the player API object that setup events carry (the player view holds it).
 */
public interface SessionProvider {
    AdsManager2 getSession();
}
