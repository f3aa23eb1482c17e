/*
 * A host implements this callback to share one secret code with its description.
 */
package com.melbelia.system.info.Adapter;

public interface share_code {
    void sharecodes(String code, String description);
}
