package com.a.a;

import java.util.ArrayList;
import java.util.List;

class DefaultLogger implements LogService {

    /**
     * Each thread sees only its own tag value.
     */
    private final ThreadLocal<String> threadTag = new ThreadLocal<>();
    private final List<LogTarget> targets = new ArrayList<>();

}
