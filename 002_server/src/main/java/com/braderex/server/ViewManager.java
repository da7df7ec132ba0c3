package com.braderex.server;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.AlreadyExistsException;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.ServerPropertyBean;
import com.braderex.common.util.IResourceManager;
import com.braderex.common.view.ViewDefinition;

import java.io.Serializable;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>The class that manages the SMarTmodule Server's views.</p>
 *
 */

public class ViewManager implements IUniverseChangeListener {

	/** The resource manager for looking up strings. */
	private static IResourceManager _rm = CommonResourceManager.getInstance();

	/** The default view. */
	public static final ViewDefinition DEFAULT_VIEW = new ViewDefinition(new UID((short)0),
		_rm.getString("viewManager.viewAll.text"), null, null, true, null);
	
	/** The array which stores the list of the views. */
	private ArrayList _views = new ArrayList();
	
	/** The broadcaster. */
	private ServerPropertyBean _broadcaster;


	/**
	 * The constructor for the view manager.
	 */
	public ViewManager(ServerPropertyBean broadcaster) {

		_broadcaster = broadcaster;
	}


	/**
	 * The method implementation from the UniverseChangeListener which indicates
	 * that the universe is about to be closed.
	 */
	public void universeClosing() {

	}


	/**
	 * The method implementation from the UniverseChangeListener which indicates
	 * that the universe has been opened.
	 */
	public void universeOpened() {

		// restore the views
		loadViews();

		// now indicate that the set of views has been changed
		try {
			// The value is only a change signal; a fresh object hash code makes listeners very
			// likely to see a new value.
			_broadcaster.set("Views", new Integer(new Object().hashCode()));
		}  catch (IllegalParameterException ex) {
			Debug.printStackTrace(Debug.CRITICAL, ex);
		}
	}
	
	
	/**
	 * The method implementation from the UniverseChangeListener which indicates
	 * that the universe is exporting.
	 */
	public void universeExporting() {
	}


	// the class object needed for restore
	static Class viewManagerMementoClass;

	/**
	 * The method used to load the class object reference for _ViewManagerMemento.
	 */
	public static Class getMementoClass() {
		// Cached the same way as in loadViews, so both paths share one Class object.
		return (viewManagerMementoClass == null) ? (viewManagerMementoClass = classForName("com.braderex.server.ViewManager$_ViewManagerMemento")) : viewManagerMementoClass;
	}
	
	
	/**
	 * The method which gets a memento of the view manager.
	 */
	private _ViewManagerMemento _getMemento() {
	
		// The memento holds the live list rather than a copy, so storing it serializes the current
		// contents.
		return new _ViewManagerMemento(_views);
	}
	
	
	/**
	 * The method which gets the default view definition.
	 */
	public ViewDefinition getDefaultView() {
		
		return DEFAULT_VIEW;
	}
	

	/**
	 * The method used to add a view to the view list.
	 * @param view the view to add.
	 * @exception AlreadyExistsException thrown if the view is a duplicate.
	 */
	public synchronized void addView(ViewDefinition view)
		throws AlreadyExistsException {

		// get the index to put this at
		int index = Collections.binarySearch(_views, view);

		// if it exists already, no dice
		if (index >= 0) {
			throw new AlreadyExistsException("Primary key duplicated");
		}

		// otherwise, add it
		_views.add(-1 - index, view);

		// then indicate we're updated
		storeViews();
		try {
			_broadcaster.set("ViewAdded", view);
		}  catch (IllegalParameterException ex) {
			Debug.printStackTrace(Debug.CRITICAL, ex);
		}
	}


	/**
	 * The method used to change a view in the set of view definitions.
	 * @param oldView the old view to replace.
	 * @param newView the new view.
	 * @exception AlreadyExistsException thrown if the new view is already present
	 * 									 and violates the primary key constraint.
	 */
	public synchronized void replaceView(ViewDefinition oldView,
										 ViewDefinition newView)
		throws AlreadyExistsException {

		// get the index of the old view
		int index = Collections.binarySearch(_views, oldView);

		// only if we find it...
		if (index >= 0) {
			// remove it
			_views.remove(index);
			// The old position is kept so the list can be restored exactly if the new view
			// clashes.
			int oldIndex = index;

			// find where to add it
			index = Collections.binarySearch(_views, newView);

			// if this exists, no change possible; put the old view back
			if (index >= 0) {
				// Putting the old view back keeps the list sorted and unchanged before throwing.
				_views.add(oldIndex, oldView);
				throw new AlreadyExistsException("Primary key duplicated");
			}

			// otherwise, add it
			_views.add(-1 - index, newView);

			// then indicate we're updated
			storeViews();
			try {
				_broadcaster.set("ViewChanged", new ViewDefinition[] {oldView, newView});
			}  catch (IllegalParameterException ex) {
				Debug.printStackTrace(Debug.CRITICAL, ex);
			}
		}
	}


	/**
	 * The method used to remove a view.
	 * @param view the view to remove.
	 */
	public synchronized void removeView(ViewDefinition view) {

		// nothing to remove for a null view
		if (view == null) {
			return;
		}

		// locate the view, and if found...
		int index = Collections.binarySearch(_views, view);
		if (index >= 0) {
			_views.remove(index);

			// update the views
			storeViews();
			try {
				_broadcaster.set("ViewRemoved", view);
			}  catch (IllegalParameterException ex) {
				Debug.printStackTrace(Debug.CRITICAL, ex);
			}
		}
	}


    /**
   	 * The method used to get a view based on its unique key.
   	 * @param id the unique ID of the view you're looking for.
   	 */
    public synchronized ViewDefinition getView(UID id) {

		// return the default if it's the default
		if (getDefaultView().getID().equals(id)) {
			return getDefaultView();
		}

		// otherwise, look through
		Iterator i = _views.iterator();
		while (i.hasNext()) {
			ViewDefinition view = (ViewDefinition)i.next();
			if (view.getID().equals(id)) {
				return view;
			}
		}

		return null;
	}


	/**
	 * The method used to save the current set of views.
	 */
	private synchronized void storeViews() {

		// write out the views
		try {
			PersistenceEngine.getEngine().save("views", _getMemento(), true);
		} catch (Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, "Failed to store views", ex);
		}
	}


	/**
	 * The method used to load the current set of persisted views from the
	 * server.
	 */
	private synchronized void loadViews() {

		// read in the archived repository
		_ViewManagerMemento memento = (_ViewManagerMemento)PersistenceEngine.getEngine().restore("views", (viewManagerMementoClass == null) ? (viewManagerMementoClass = classForName("com.braderex.server.ViewManager$_ViewManagerMemento")) : viewManagerMementoClass, true);
		// The status is read straight after restore so that a null memento can be told apart from
		// a real failure.
		PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("views");

		// restore if we could get the memento
		if (memento != null) {

			// restore the views
			_views = memento.getViews();
		} else {
			if (ex != null)
				Debug.printStackTrace(Debug.CRITICAL, "Failed to find view manager persisted object", ex);
			// With nothing persisted, an empty list is used.
			_views = new ArrayList();
		}
	}


	/**
	 * The method used to get the list of the defined views.
	 */
	public synchronized List getViews() {
		// Read-only view of the live list; it reflects later changes but not a swap of _views by
		// loadViews.
		return Collections.unmodifiableList(_views);
	}


	/**
	 * Our little classy method for the persistence engine.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}


	// -------------- Private class utility -----------------------------------------

	/**
	 * ViewManagerMemento is a private class used to express how the view manager
	 * is stored persistently.
	 */
	private static class _ViewManagerMemento implements Serializable {

		/** Added to support versioning */
		static final long serialVersionUID = 1L;

		/** The list of views. */
		private ArrayList _views = null;


		/**
		 * Constructor for ViewManagerMemento.
		 */
		_ViewManagerMemento(ArrayList views) {

			// The list is kept by reference, not copied.
			_views = views;
		}


		/**
		 * The method to get the views out of the memento.
		 */
		ArrayList getViews() { return _views; }
	}
}
