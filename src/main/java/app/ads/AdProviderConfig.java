/*
 * Holds one process-wide, ordered list of ad provider names that callers fill directly and
 * FallbackAdLoadListener walks by index.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad providers to try, in order. Empty until a caller fills it.
 */
public class AdProviderConfig {
    private static final AdProviderConfig instance = new AdProviderConfig();

    /**
     * Mutable and shared; its order is the fallback order.
     */
    public final List<String> providers = new ArrayList<>();

    public static AdProviderConfig getInstance() {
        return instance;
    }

    public boolean hasProviders() {
        return !providers.isEmpty();
    }
}
