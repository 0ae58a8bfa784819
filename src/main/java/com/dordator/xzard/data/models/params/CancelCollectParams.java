/*
 * Holds a type code and a list of strings, set only by the constructor, which takes them in
 * reverse field order.
 */
package com.dordator.xzard.data.models.params;

import java.util.List;

public class CancelCollectParams {
    int type;
    List<String> contents;

    public CancelCollectParams(List<String> contents, int type) {
        this.contents = contents;
        this.type = type;
    }
}
