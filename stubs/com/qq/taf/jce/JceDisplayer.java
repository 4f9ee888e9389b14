// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers:
// prints a struct's fields, one "name: value" line each (display) or '|'-separated (displaySimple).
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

public final class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void name(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private void value(Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof byte[]) {
            for (byte b : (byte[]) o) {
                sb.append(String.format("%02x", b & 0xFF));
            }
        } else if (o instanceof JceStruct) {
            sb.append("{");
            ((JceStruct) o).displaySimple(sb, 0);
            sb.append("}");
        } else if (o instanceof Collection) {
            sb.append("[");
            boolean first = true;
            for (Object e : (Collection<?>) o) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                value(e);
            }
            sb.append("]");
        } else if (o instanceof Map) {
            sb.append("{");
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                value(e.getKey());
                sb.append("=");
                value(e.getValue());
            }
            sb.append("}");
        } else {
            sb.append(o);
        }
    }

    public JceDisplayer display(Object o, String fieldName) {
        // Unlike the JCE library, which prints a collection's size and each element on its own
        // indented line, this stub writes lists and maps on one line.
        name(fieldName);
        if (o instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) o).display(sb, level + 1);
            for (int i = 0; i < level; i++) {
                sb.append('\t');
            }
            sb.append("}");
        } else {
            value(o);
        }
        sb.append('\n');
        return this;
    }

    public JceDisplayer displaySimple(Object o, boolean hasSep) {
        value(o);
        if (hasSep) {
            sb.append('|');
        }
        return this;
    }
}
