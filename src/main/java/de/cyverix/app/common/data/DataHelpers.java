/*
 * Holds stateless static helpers plus one instance that serves several callbacks: a float
 * combiner, a cursor reader that returns one long, a tab label setup and a JSON reader that builds
 * ThreadRecord objects. The class has no fields, so one instance can be shared wherever any of
 * these callbacks is expected.
 */
package de.cyverix.app.common.data;

import android.database.Cursor;
import android.util.JsonReader;

import androidx.camera.core.g0_2;

import com.amazonaws.regions.Region;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputLayout;

import de.cyverix.app.tracking.TrackingFragment;

import encoders.ReportEncoder;

import encoding.PayloadEncoding;

import eventstore.EventStore;

import floatops.FloatMath;

import report.ReportList;
import report.ThreadRecord;

import reportjson.JsonReports;

import java.io.IOException;
import java.util.ArrayList;

public final class DataHelpers implements FloatMath.Combiner, EventStore.CursorFunction, TextInputLayout.f_2, JsonReports.ObjectReader, TabLayoutMediator.TabConfigurationStrategy {
  /**
   * True only for the codes that alignmentName maps to LEFT (4) and TOP (6); the RIGHT and BOTTOM
   * codes and all others give false.
   */
  public static final boolean isLeftOrTop(int i) {
    return i == 4 || i == 6;
  }

  /**
   * Int arithmetic wraps silently on overflow; for example "a" (hash 97) with i = 3 and j = 31
   * gives (3 + 97) * 31 = 3100.
   */
  public static int combineHash(String s, int i, int j) {
    int hash = s.hashCode();
    int partialHash = (i + hash) * j;
    return partialHash;
  }

  public static Region addRegion(String id, String name, ArrayList regions) {
    Region region = new Region(id, name);
    regions.add(region);
    return region;
  }

  public static String appendWithSeparator(StringBuilder stringbuilder, String s, char c) {
    stringbuilder.append(s);
    stringbuilder.append(c);
    return stringbuilder.toString();
  }

  public static void failWithClass(int i, int j, Class class1) {
    throw null;
  }

  /**
   * Codes outside 1 to 8, including 0, return the text "null" rather than a null reference.
   */
  public static String alignmentName(int i) {
    switch (i) {
      default: return "null";
      case 1: return "UNKNOWN";
      case 2: return "HORIZONTAL_DIMENSION";
      case 3: return "VERTICAL_DIMENSION";
      case 4: return "LEFT";
      case 5: return "RIGHT";
      case 6: return "TOP";
      case 7: return "BOTTOM";
      case 8: return "BASELINE";
    }
  }

  public static String focusStateName(int i) {
    switch (i) {
      default: return "null";
      case 1: return "UNKNOWN";
      case 2: return "INACTIVE";
      case 3: return "SEARCHING";
      case 4: return "FLASH_REQUIRED";
      case 5: return "CONVERGED";
      case 6: return "LOCKED";
    }
  }

  public static String queueStateName(int i) {
    switch (i) {
      default: return "null";
      case 1: return "IDLE";
      case 2: return "QUEUING";
      case 3: return "QUEUED";
      case 4: return "RUNNING";
    }
  }

  @Override
  public float max(float left, float right) {
    return Math.max(left,right);
  }

  @Override
  public Object apply(Object o) {
    Cursor cursor = (Cursor) o;
    PayloadEncoding encoding = EventStore.ENCODING;
    // Reads column 0 of the next row; with no further row the result is 0, so an empty query and a
    // stored 0 cannot be told apart.
    return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
  }

  @Override
  public void onConfigureTab(TabLayout.Tab tab, int i) {
    TrackingFragment.configureTabLabel(tab, i);
  }

  /**
   * Fields may come in any order, and keys other than frames, name and importance are skipped
   * together with their values.
   */
  @Override
  public Object readRecord(JsonReader jsonreader) throws IOException {
    ReportEncoder encoder = JsonReports.ENCODER;
    jsonreader.beginObject();
    String name = null;
    Integer importance = null;
    ReportList frames = null;
    while (jsonreader.hasNext()) {
      String key = jsonreader.nextName();
      switch (key) {
        case "frames":
          frames = JsonReports.parseArray(jsonreader, new g0_2(6));
          break;
        case "name":
          name = jsonreader.nextString();
          if (name == null) {
            throw new NullPointerException("Null name");
          }
          break;
        case "importance":
          importance = jsonreader.nextInt();
          break;
        default:
          jsonreader.skipValue();
          break;
      }
    }
    jsonreader.endObject();
    // Collects every absent field so a single error names them all; an object holding only
    // importance ends with " name" and then " frames" in the message.
    String missing;
    if (name == null) {
      missing = " name";
    } else {
      missing = "";
    }
    if (importance == null) {
      missing = missing.concat(" importance");
    }
    if (frames == null) {
      missing = androidx.activity.result.d.s(missing, " frames");
    }
    if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }
    // Reached only when all three fields were read, so unboxing importance cannot fail here.
    return new ThreadRecord(name, importance.intValue(), frames);
  }
}
