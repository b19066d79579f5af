// Stand-in for AndroidX Media3 1.5.1's MediaSessionService.MediaSessionListener.
package C;

public class d_2 {
    public d_2(r0.M0 service) {
    }
}
