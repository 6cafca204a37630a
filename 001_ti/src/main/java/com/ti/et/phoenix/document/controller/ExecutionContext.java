package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.jni.ApplWrapper;

/**
 * Class used to handle an execution context
 */
public class ExecutionContext {

	/**
	 * Id of the ExecutionContext
	 */
	private long id;

	/**
	 * Default ExecutionContext
	 */
	private static long defaultExecContext = ApplWrapper.createExecutionContext();

	/**
	 * Instanciates an {@link ExecutionContext}
	 */
	public ExecutionContext() {

		// Every instance owns a native context that stays allocated until delete is called.
		id = ApplWrapper.createExecutionContext();
	}

	/**
	 * Instanciates an {@link ExecutionContext} of type <i>contextType</i>
	 */
	public ExecutionContext(int contextType) {

		id = ApplWrapper.createExecutionContext(contextType);
	}

	/**
	 * @return the ID of the ExecutionContext
	 */
	public long getId() {

		return id;
	}

	/**
	 * Sets the ExecutionContext ID
	 * @param id : long
	 */
	public void setId(long id) {

		this.id = id;
	}

	/**
	 * Deletes the ExecutionContext
	 */
	public void delete() {

		// The default context is made current before deletion so the deleted id is never left as
		// the current context.
		ApplWrapper.setCurrentExecutionContextN(ExecutionContext.defaultExecContext);

		ApplWrapper.deleteExecutionContext(id);
	}

	/**
	 * Deletes the default ExecutionContext
	 */
	public static void deleteDefaultExecContext() {

		// Shared by all instances; after this call, delete on any instance switches to an already
		// deleted context.
		ApplWrapper.deleteExecutionContext(ExecutionContext.defaultExecContext);
	}
}
