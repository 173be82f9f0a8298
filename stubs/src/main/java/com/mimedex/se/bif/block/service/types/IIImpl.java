/*
 * Stand-in for the outside block service's II implementation. Two ids are equal when root and
 * extension are.
 */
package com.mimedex.se.bif.block.service.types;

import com.mimedex.se.bif.block.service.II;

import java.util.Objects;

public class IIImpl implements II {

    private final String root;
    private final String extension;

    public IIImpl(final String root, final String extension) {
        this.root = root;
        this.extension = extension;
    }

    @Override
    public String getRoot() {
        return root;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof II)) {
            return false;
        }
        final II ii = (II) other;
        return Objects.equals(root, ii.getRoot()) && Objects.equals(extension, ii.getExtension());
    }

    @Override
    public int hashCode() {
        return Objects.hash(root, extension);
    }
}
