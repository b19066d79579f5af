/*
 * Runnable with loosely typed fields that dispatches on mode. In mode 0 target is the activity,
 * and keys and values are parallel String arrays. The id at index builds the URL, and the entry at
 * the same index titles the loaded list. Other modes cast the same fields to other types. Mode 1
 * acts only when index equals the owner's h field.
 */
package mobi.peltetra.app;

import android.util.SparseBooleanArray;

import java.util.List;

public final class StationTaskRunnable implements Runnable {
  public final Object target;
  public final int index;
  public final Object keys;
  public final Object values;

  public StationTaskRunnable(Object target, int index, Object keys, Object values, int mode) {
    this.target = target;
    this.index = index;
    this.keys = keys;
    this.values = values;
    this.mode = mode;
  }
  public final int mode;
  /**
   * Both arrays need more than index entries; otherwise run throws ArrayIndexOutOfBoundsException.
   */
  public StationTaskRunnable(MainActivity activity, String[] keys, int index,
                             String[] values) {
    this.mode = 0;
    this.target = activity;
    this.keys = keys;
    this.index = index;
    this.values = values;
  }

  public final void run() {
    switch (this.mode) {
      case 0:
        {
          MainActivity activity = (MainActivity) target;
          String url = PelteTraApi.buildUrl(5, "id", ((String[]) keys)[index]);
          activity.loadStations(url, ((String[]) values)[index], true);
        }
        break;
      case 1:
        {
          r0.m0_2 owner = (r0.m0_2) target;
          if (index == owner.h) {
            r0.s0_2 item = (r0.s0_2) keys;
            boolean result = owner.c(item, false);
            owner.d(item, (C.d_2) values, result);
          }
        }
        break;
      default:
        {
          r0.J0 owner = (r0.J0) ((A.N_2) target).j;
          List list = (List) keys;
          // An index of -1 calls N with the list alone; any other index is passed to G together
          // with the list.
          if (index == -1) owner.g.t.N(list);
          else owner.g.t.G(index, list);
          r0.z0_2 host = owner.g;
          new SparseBooleanArray().append(20, true);
          Object shared = j.U_2.b;
          r0.q0 update = (r0.q0) values;
          host.o(update);
        }
        break;
    }
  }
}
