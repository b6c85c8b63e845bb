/*
 * An empty class that declares no fields or methods at all.
 */
package md.rcr.moldova.free;

public class DataBindingTriggerClass {
}
