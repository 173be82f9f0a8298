/*
 * Sets up the block GUI application on top of BIFApplication. It registers the block GUI resource
 * with four action ids and adds factories for two views, each keyed by the view's name. It also
 * builds the block RPC proxy through GWT deferred binding.
 */
package com.mimedex.se.bif.block.web.client;

import com.google.gwt.core.client.GWT;
import com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action;
import com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Resource;
import com.mimedex.se.bif.block.web.client.ui.BlocksView;
import com.mimedex.se.bif.block.web.client.ui.CopyBlocksView;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;

import java.util.Map;

public class LocalBlockApplication extends BIFApplication
{
	public static final String RESOURCE_ID = Resource.GuiBlock.value();

	/**
	 * Holds the same value as RESOURCE_ID, so initAuthorization registers no separate resource for
	 * it.
	 */
	public static final String RESOURCE_ID_TEMPREVOKE = RESOURCE_ID;

	public static final String ACTION_ADD = Action.Add.value();

	public static final String ACTION_READ = Action.Read.value();

	public static final String ACTION_CANCEL = Action.Cancel.value();

	public static final String ACTION_DELETE = Action.Delete.value();

	/**
	 * Created eagerly through GWT deferred binding, so LocalBlockService needs a matching
	 * LocalBlockServiceAsync for this binding to succeed.
	 */
	private final LocalBlockServiceAsync localblockService = 
		GWT.create(LocalBlockService.class);

	protected void initAuthorization()
	{
		// The array holds every action id declared above; a new action constant only takes part
		// once it is added here too.
		addAuthorization(RESOURCE_ID, new String[] { ACTION_ADD, ACTION_READ, ACTION_CANCEL, ACTION_DELETE });
	}

	@Override
	protected void initApplication()
	{
		super.initApplication();
		
		// Each factory hands the argument map unchanged to the view's static create, so the view
		// reads its own arguments.
		addViewFactory(BlocksView.name(), new ViewContainer.Factory()
		{
			public ViewContainer create(Map<String, String> arguments)
			{
				return BlocksView.create(arguments);
			}
		});
		
		addViewFactory(CopyBlocksView.name(), new ViewContainer.Factory()
		{
			public ViewContainer create(Map<String, String> arguments)
			{
				return CopyBlocksView.create(arguments);
			}
		});
	}
}
