// Stands in for the shortened name of com.nostra13.universalimageloader.core.assist.FailReason;
// carries the served loader's fail type and cause.
package com.nostra13.universalimageloader.core.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {
    public b(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
