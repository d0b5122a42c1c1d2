/*
 * Marker interface with no methods. Callers cast it to LoginFlowListener to deliver results.
 */
package sdk.lib.union.initial.listener;

public interface ManagerCallback {
}
