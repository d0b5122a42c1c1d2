/*
 * Empty type; HolidayConfig accepts it but never reads it.
 */
package app.sdk;

public class SdkConfig {
}
