package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The Class II: an instance identifier, an extension (e.g. a personal identity number) within the
 * id scheme named by its root (an OID).
 */
public class II implements IsSerializable {

    /** The root. */
    private String root;

    /** The extension. */
    private String extension;

    /**
     * Instantiates a new II.
     */
    public II() {
	// The no-argument constructor leaves both fields null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new II.
     * 
     * @param root
     *            the root
     * @param extension
     *            the extension
     */
    public II(String root, String extension) {
	// Neither part is checked; a null root or extension is stored as given.
	super();
	// The extension only identifies something together with the root that names its scheme.
	this.root = root;
	this.extension = extension;
    }

    /**
     * Gets the root.
     * 
     * @return the root
     */
    public String getRoot() {
	return root;
    }

    /**
     * Sets the root.
     * 
     * @param root
     *            the new root
     */
    public void setRoot(String root) {
	// Mutable: changing one part alone changes which identifier the object denotes.
	this.root = root;
    }

    /**
     * Gets the extension.
     * 
     * @return the extension
     */
    public String getExtension() {
	return extension;
    }

    /**
     * Sets the extension.
     * 
     * @param extension
     *            the new extension
     */
    public void setExtension(String extension) {
	this.extension = extension;
    }
}
