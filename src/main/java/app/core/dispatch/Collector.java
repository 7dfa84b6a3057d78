/*
 * Marker type with no methods; GatherCore only collects its instances in listeners.
 */
package app.core.dispatch;

public interface Collector {
}
