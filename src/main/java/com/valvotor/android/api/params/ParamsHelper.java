package com.valvotor.android.api.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless singleton. The private constructor leaves getInstance() as the only way to obtain the
 * instance.
 */
public class ParamsHelper {

    private ParamsHelper() {
        // private
    }

    public static ParamsHelper getInstance() {
        return HelperHolder.instance;
    }

    private static class HelperHolder {
        private static final ParamsHelper instance = new ParamsHelper();
    }

    // The given parameters are not used; an empty map is always returned.
    public final Map<String, String> createParams(Map<String, String> headParams) {
        return new HashMap<>();
    }

}
