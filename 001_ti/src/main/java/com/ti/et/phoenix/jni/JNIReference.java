package com.ti.et.phoenix.jni;

public final class JNIReference
{

	/**
	 * Single sentinel for "no native object"; both 0 and a null handle map to it.
	 */
	private static final long INVALID_POINTER_VALUE = -1;
	
	/**
	 * Set the value of a given JNIReferencePointer.
	 * 
	 * @param handle
	 *            JNIReferencePointer handle to set new value.
	 * @param ref
	 *            the new pointer value.
	 */
	public static void setJNIRef(JNIReferencePointer handle, long ref)
	{
		// A null handle is ignored and nothing is stored.
		if (handle != null)
		{
			// A zero pointer is stored as the sentinel, so callers only need to test for -1.
			if (ref == 0)
			{
				ref = INVALID_POINTER_VALUE;
			}

			handle.setRef(ref);
		}
	}

	/**
	 * Get the value of a given JNIReferencePointer. If the pointer reference is invalid
	 * {@value #INVALID_POINTER_VALUE} value will be returned.
	 * 
	 * @param handle
	 *            JNIReferencePointer handle to get new value.
	 * @return the associated pointer value or invalid value.
	 */
	public static long getJNIRef(JNIReferencePointer handle)
	{
		// A null handle yields the sentinel instead of throwing.
		long retVal = INVALID_POINTER_VALUE;

		if (handle != null)
		{
			retVal = handle.getRef();
		}

		return retVal;
	}
}
