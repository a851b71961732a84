package app.player.javascript;

/**
 * Explicitly sets the URL scheme for protocol agnostic URLs.
 */
public final class UrlResolver {
  private String scheme = "https:";

  public final String resolveUrl(
      String url) {
    if (url == null) {
      return null;
    }

    if (url.startsWith("//")) {
      StringBuilder builder = new StringBuilder();
      builder.append(scheme);
      builder.append(url);

      return builder.toString();
    }

    // Maintain the scheme to use with relative urls.
    if (url.startsWith("http://") || url.startsWith("https://")) {
      int firstIndex = url.indexOf("://");
      scheme = url.substring(0, firstIndex + 1 );
    }

    return url;
  }
}
