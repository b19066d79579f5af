// Stand-in for AndroidX Media3 1.5.1's VideoSize.
package common;

public class ReportedValue {
}
