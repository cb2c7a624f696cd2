// Stand-in for the billing library's listener (not rebuilt here).
package f3;

import java.util.List;

import g3.b_2;
import h3.a_2;
import h3.f_2;

public interface N_2 {
    void a(f_2 item);

    void b(List items);

    void c(M_2 billing, a_2 error);

    void d(List items);

    void e(f_2 item);

    void f(b_2 type, List items);
}
