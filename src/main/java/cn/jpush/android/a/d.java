/*
 * Collects cell-location, Wi-Fi and other helper data for a subclass, whose d() is called once
 * collection can go ahead. f() starts a run and is guarded by the static PushService.A flag. It
 * caches what each helper already holds, and it may switch Wi-Fi on and register n first. While
 * the state p is 1, e() drives a run through the handler l. g() ends the run, switching Wi-Fi off
 * when s.a() was false at the start and unregistering n. Results are read back through a(), b()
 * and c().
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.service.PushService;
import cn.jpush.android.util.x;

import java.util.Date;

import org.json.JSONArray;

public abstract class d {
    public static int b = 15000;
    private static final String A[];
    /**
     * When false, e() does not try to turn Wi-Fi on itself and schedules message 5 after 8000 ms
     * instead.
     */
    public static boolean c = true;
    /**
     * Gates the toasts shown by access$5500; the static block resets it to false.
     */
    static boolean f = false;
    protected boolean d;
    int g;
    i s;
    boolean r;
    boolean m;
    Context j;
    /**
     * Run state: e() acts only at 1 and moves it to 2, and access$3600 sets it to 3. g() resets
     * any positive value to 0 after unregistering n.
     */
    int p;
    f l;
    long o;
    JSONArray z;
    b h;
    /**
     * Cell data cached by f() from h.c() or set through a(JSONArray); b() returns it when h.e() is
     * false.
     */
    private JSONArray v;
    public String a_3;
    private int t;
    private String y;
    private boolean e = false;
    /**
     * Set in f() when it switches Wi-Fi on and registers n; while set, it holds back the direct
     * call to d().
     */
    private boolean q = false;
    private final Date u = new Date();
    boolean x_2 = false;
    /**
     * Registered in f() for the actions A[4] and A[5] only on the branch that switches Wi-Fi on,
     * and unregistered in g().
     */
    final BroadcastReceiver n = new e(this, (byte) 0);
    int[] k;
    private g i;
    /**
     * Result of s.a() taken during f(); when it is false, g() switches Wi-Fi off again.
     */
    private boolean w;

    // Decodes the obfuscated string table.
    static {
        // Fills the seven slots of decoded in order, 0 through 6, one per pass of the outer loop,
        // with step choosing the next slot. The last pass publishes the array to A and sets b, c
        // and f to their starting values.
        String[] decoded = new String[7];
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int flag;
            if (length <= 1)
                flag = 0;
            else
                flag = 1;
            while (true) {
                if (flag == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 49;
                                break;
                            case 1:
                                key = 11;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 125;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        // Each char is XORed with a key chosen by its index modulo 5.
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0)
                            break;
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    flag = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            decoded[index] = value;
                            A = decoded;
                            b = 15000;
                            c = true;
                            f = false;
                            break decode;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                flag = 0;
            }
        }
    }

    /**
     * Every constructor chain ends here; only the application context is kept, while h, s and i
     * receive the context as passed.
     */
    private d(Context context) {
        j = context.getApplicationContext();
        h = new b(context);
        s = new i(context);
        i = new g(context);
    }

    private d(Context context, String s) {
        this(context);
        // A null or empty s falls back to the table entry A[2].
        if (s != null && !"".equals(s))
            a_3 = s;
        else
            a_3 = A[2];
    }


    private d(Context context, String s, boolean flag) {
        this(context, s);
        x_2 = flag;
    }

    /**
     * The only public constructor chains through the private ones, so flag ends up in x_2 and
     * flag1 in e.
     */
    public d(Context context, String s, boolean flag, boolean flag1) {
        this(context, s, flag);
        e = flag1;
    }

    /**
     * Sets p to 3 and returns 3 whatever value is passed.
     */
    static int access$3600(d target, int value) {
        target.p = 3;
        return 3;
    }

    // Shows the message as a toast when debugging is on.
    static void access$5500(d target, Object message) {
        // message.toString() runs before the toast, so a null message throws NullPointerException
        // when f is true; a duration of 0 equals Toast.LENGTH_SHORT.
        if (f) {
            message.toString();
            x.c();
            String text = String.valueOf(message);
            Toast.makeText(target.j, text, 0).show();
        }
    }

    static boolean access$5600(d target, boolean flag) {
        target.m = false;
        return false;
    }

    public static boolean a(Context context) {
        // True only when all four checks on A[3], A[6], A[1] and A[0] pass; && stops at the first
        // failure. g() relies on this before unregistering n.
        if (cn.jpush.android.util.a.c(context, A[3]) && cn.jpush.android.util.a.c(context, A[6]) && cn.jpush.android.util.a.c(context, A[1]))
            return cn.jpush.android.util.a.c(context, A[0]);
        else
            return false;

    }

    public final String a() {
        // A null from i.d() becomes an empty string, so callers never get null.
        String s = i.d();
        if (s == null)
            s = "";
        return s;
    }

    public final void a(JSONArray jsonarray) {
        v = jsonarray;
    }

    public final JSONArray b() {
        // Returns null when the A[3] check fails. Otherwise it returns fresh data from h.b() when
        // h.e() holds, else the list cached in v.
        if (cn.jpush.android.util.a.c(j, A[3])) {
            if (h.e())
                return h.b();
            else
                return v;
        } else {
            return null;
        }

    }

    public final void b(JSONArray jsonarray) {
        z = jsonarray;
    }

    public final JSONArray c() {
        JSONArray jsonarray;
        // Yields z as set by b(JSONArray) or f(), or null when neither has set it or f() cleared
        // it.
        if (z == null)
            jsonarray = null;
        else
            jsonarray = z;
        return jsonarray;
    }

    public abstract void d();

    public final void e() {
        // Does nothing unless p is 1, and moving p to 2 first means a second call in the same run
        // is ignored.
        if (p == 1) {
            CellLocation.requestLocationUpdate();
            p = 2;
            l.sendEmptyMessage(1);
            // If Wi-Fi is already on, a scan starts and r stays false. Otherwise message 5 goes to
            // l: at once when e is false, or after 8000 ms when c is false or enabling fails.
            if (s.b().isWifiEnabled()) {
                s.b().startScan();
                r = false;
            } else {
                if (!e)
                    l.sendEmptyMessageDelayed(5, 0L);
                else {
                    // o keeps the time of the enabling attempt, and r marks that this call
                    // switched Wi-Fi on.
                    o = System.currentTimeMillis();
                    if (c && s.b().setWifiEnabled(true))
                        r = true;
                    else
                        l.sendEmptyMessageDelayed(5, 8000L);
                }
            }
        }
    }

    public final void f() {
        // PushService.A is a static flag shared by all instances, so a second f() before g()
        // returns at once.
        if (PushService.A) {
            return;
        }
        PushService.A = true;
        e = false;
        x_2 = false;
        if (cn.jpush.android.util.a.c(j, A[3])) {
            v = h.c();
        } else {
            x.f();
            v = null;
        }
        if (!cn.jpush.android.util.a.c(j, A[6])) {
            x.f();
            z = null;
        } else {
            // w keeps this s.a() result for g(), which turns Wi-Fi off again only when it was
            // false here.
            w = s.a();
            if (!s.a()) {
                if (!e)
                    z = null;
                else if (!cn.jpush.android.util.a.c(j, A[1])) {
                    x.f();
                    z = null;
                } else {
                    // Turns Wi-Fi on and listens for the two actions; setting q skips the direct
                    // d() call at the end of f().
                    if (!x_2) {
                        j.registerReceiver(n, new IntentFilter(A[4]));
                        j.registerReceiver(n, new IntentFilter(A[5]));
                        s.b().setWifiEnabled(true);
                        q = true;
                    }
                }
            } else {
                z = s.c();
            }
        }
        if (!cn.jpush.android.util.a.c(j, A[0])) {
            x.f();
            y = "";
        } else if (i.a()) {
            i.b();
            // y takes i.d() only when it is non-empty and i.e() is under 30000 ms old. For
            // example, a value stamped 12 s ago is used, while one 45 s old leaves y as it was.
            if (!"".equals(i.d()) && i.d() != null && System
                    .currentTimeMillis() - i.e() < 30000L) {
                t = 0;
                y = i.d();
            }
        } else {
            y = "";
        }
        // d() runs here only when q and x_2 are both false, that is, when f() did not switch Wi-Fi
        // on and register n.
        if (!q && !x_2)
            d();
    }

    public final void g() {
        // Clears the shared flag first, so a later f() can start even if this method returns early
        // below.
        PushService.A = false;
        if (cn.jpush.android.util.a.c(j, A[0]) && i.a()) {
            i.c();
        }
        if (!w) {
            if (cn.jpush.android.util.a.c(j, A[1]))
                s.b().setWifiEnabled(false);
        }
        // The remaining steps need p above 0 and all four checks of a(j); otherwise the method
        // returns before unregistering n and resetting p.
        if (p <= 0)
            return;
        if (!a(j))
            return;
        j.unregisterReceiver(n);
        l = null;
        p = 0;
        if (!w) {
            d = false;
            s.b().setWifiEnabled(false);
        }
    }
}
