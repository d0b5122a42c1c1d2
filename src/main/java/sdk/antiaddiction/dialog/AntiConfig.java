package sdk.antiaddiction.dialog;

/**
 * Session settings: how often a lost network may refetch the config, and the report interval in
 * seconds from the last config reply.
 */
public class AntiConfig {
    public int retryCount = 2;
    /**
     * Overwritten by every config reply; a reply without an interval sets 60.
     */
    public int reportInterval = 60;
}
