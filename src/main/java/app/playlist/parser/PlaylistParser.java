/*
 * Scans the lines of one HLS media playlist and builds timed metadata markers for date-range and
 * program-date-time tags. A running start time grows by each #EXTINF duration, so a marker gets
 * the position reached at its tag. Its end is that position plus the duration of the next #EXTINF
 * at or after the tag. Attribute lists are split on commas and equals signs outside quotes, and
 * dates are tried against several ISO 8601 layouts in UTC.
 */
package app.playlist.parser;

import media.base.pub.api.MediaSource;
import media.base.pub.api.events.DateRangeMetadata;
import media.base.pub.api.events.ProgramDateTimeMetadata;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Given the lines of a single variant playlist, extract a list of timed metadata markers.
 */
public final class PlaylistParser {

  /**
   * Captures the number after #EXTINF:; for example, "#EXTINF:6.006," gives 6.006.
   */
  private static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
  private static final Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
  private static final Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");
  private static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

  /**
   * Keeps the first three fraction digits and turns a comma separator into a dot. For example,
   * "12:00:00,123456Z" becomes "12:00:00.123Z".
   */
  private static String fractionSecondsRegex = "[.,]([\\d]{3})[\\d]*";
  private static String trailingZuluRegex = "Z$";
  private static String zeroOffset = "+0000";
  private static String offsetColonRegex = "([-+][\\d]{2}):([\\d]{2})";

  /**
   * Parse a series of playlist lines into their markers.
   * @param playlistLines a list of strings, each one representing a single line from a playlist.
   * @param primaryMediaItem the media source the markers belong to.
   * @param startTime the time offset at which the first line's segment starts.
   * @return a list of DateRangeMetadata and ProgramDateTimeMetadata markers
   */
  public static List parsePlaylist(List playlistLines, MediaSource primaryMediaItem, double startTime) {
    double endTime;

    ArrayList markers = new ArrayList();

    for (int i = 0; i < playlistLines.size(); i++) {
      String line = (String) playlistLines.get(i);

      if (line.startsWith("#EXTINF")) {
        Matcher matcher = extInfPattern.matcher(line);
        // The time advances before tags are checked. For example, with the lines #EXTINF:10, a
        // segment, a date range and #EXTINF:5, starting from 0, that marker runs from 10 to 15.
        startTime += matcher.find() ? Double.parseDouble(matcher.group(1)) : 0D;
      }

      if (line.startsWith("#EXT-X-DATERANGE")) {
        // Defaults to the current time; a START-DATE that fits no layout sets it to null.
        Date startDateTime = new Date();
        // -1 stands for a missing PLANNED-DURATION.
        double plannedDuration = -1D;
        String id = "";
        HashMap attrs = new HashMap();
        Matcher rangeMatcher = dateRangePattern.matcher(line);
        if (rangeMatcher.find()) {
          String group = rangeMatcher.group(1);
          // Splits on commas followed by an even number of quotes, so a quoted value such as
          // CLASS="a,b" stays whole.
          for (String str : group.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)")) {
            // Uses the same even-quote rule, so an equals sign inside a quoted value does not
            // split it.
            String[] keyValue = str.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
            String attributeName = keyValue[0];
            // One leading and one trailing quote are removed; a name without a value gets an empty
            // string.
            String attributeValue = keyValue.length > 1 ? keyValue[1].replaceAll("^\"", "").replaceAll("\"$", "") : "";

            // If a name repeats, its last value wins.
            attrs.put(attributeName, attributeValue);

            if (attributeName.equals("ID")) {
              id = attributeValue;
            }

            if (attributeName.equals("START-DATE")) {
              startDateTime = parseDate(attributeValue);
            }

            if (attributeName.equals("PLANNED-DURATION")) {
              // A non-numeric value throws NumberFormatException out of parsePlaylist.
              plannedDuration = Double.parseDouble(attributeValue);
            }
          }
        }

        // The search starts at the tag's own index, so the next #EXTINF line supplies the
        // duration.
        endTime = findSegmentEndTime(playlistLines, i, startTime);

        markers.add(new DateRangeMetadata(primaryMediaItem, attrs, line, startTime, endTime, id, startDateTime, plannedDuration));
      }

      if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
        Matcher programDateTimeMatcher = programDateTimePattern.matcher(line);
        Date startDateTime = new Date();

        if (programDateTimeMatcher.find()) {
          Date parsed = parseDate(programDateTimeMatcher.group(1));
          // A date that fits no layout keeps the current-time default.
          if (parsed != null) {
            startDateTime = parsed;
          }
        }

        endTime = findSegmentEndTime(playlistLines, i, startTime);

        markers.add(new ProgramDateTimeMetadata(primaryMediaItem, line, startTime, endTime, startDateTime));
      }
    }

    return markers;
  }

  /**
   * Returns start plus the duration of the first #EXTINF at or after startIndex, or start plus one
   * second when none follows. For example, a tag after the last segment at 30 s ends at 31.
   */
  private static double findSegmentEndTime(List list, int startIndex, double start) {
    for (int i = startIndex; i < list.size(); i += 1) {
      String line = (String) list.get(i);
      if (line.startsWith("#EXTINF")) {
        Matcher matcher = extInfPattern.matcher(line);
        // An #EXTINF without a readable number counts as zero seconds.
        double duration = matcher.find() ? Double.parseDouble(matcher.group(1)) : 0D;

        return start + duration;
      }
    }
    return start + 1D;
  }

  /**
   * Tries the layouts in order and returns the first successful parse, or null when none fits.
   */
  private static Date parseDate(String str) {
    ArrayList formats = new ArrayList();

    // Trimming matters because an SSS field reads every digit, so 123456 would otherwise count as
    // that many milliseconds.
    String sanitized = str.replaceAll(fractionSecondsRegex, ".$1");

    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
    // The zoneless layout comes last, because parse stops once its pattern is filled and would
    // accept a zoned string while dropping the zone.
    formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

    Iterator dates = formats.iterator();
    while (dates.hasNext()) {
      DateFormat format = (DateFormat) dates.next();
      // A string without a zone is read as UTC.
      format.setTimeZone(utcZone);
    }

    dates = formats.iterator();
    while (true) {
      if (!dates.hasNext()) {
        return null;
      }
      DateFormat format = (DateFormat) dates.next();
      try {
        return format.parse(sanitized);
      } catch (ParseException e) {
        // continue to try the next format
      }
    }
  }
}
