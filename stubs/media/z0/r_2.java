// Stand-in for AndroidX Media3 1.5.1's MoreExecutors.directExecutor() (Guava).
package z0;

public enum r_2 implements java.util.concurrent.Executor {
    INSTANCE;
    public void execute(Runnable command) { command.run(); }
}
