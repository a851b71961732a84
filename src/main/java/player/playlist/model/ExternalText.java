/*
 * Declares only a constructor taking a content string, with no fields or methods.
 */
package player.playlist.model;

public class ExternalText {

    public ExternalText(String content){

    }
}
