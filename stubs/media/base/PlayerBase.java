// Stand-in for AndroidX Media3 1.5.1's BasePlayer under its readable name.
package base;

public abstract class PlayerBase {
    public abstract common.PlayableItem currentItem();
}
