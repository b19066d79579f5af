// Stand-in for AndroidX Media3 1.5.1's Consumer.
package app.dispatch2;

public class ValueConsumer {
    public void accept(Object a) {}
}
