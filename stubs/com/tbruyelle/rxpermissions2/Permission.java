// Stand-in for RxPermissions 2 (not served by any registry): the answer to a permission request.
package com.tbruyelle.rxpermissions2;

public class Permission {
    /** The permission name; for a combined answer, the names joined with ", ". */
    public final String name;
    public final boolean granted;
    /** True when the system would still show a rationale, i.e. the user may be asked again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
