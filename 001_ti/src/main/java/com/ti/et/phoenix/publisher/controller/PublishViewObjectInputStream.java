package com.ti.et.phoenix.publisher.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 
 * This class setup the object input stream
 *
 */
public class PublishViewObjectInputStream extends ObjectInputStream {
	
	/**
	 * constructor for object input stream
	 * @param in an input stream
	 * @throws IOException throws if there is an error
	 */
	public PublishViewObjectInputStream(InputStream in) throws IOException {
		// Reads class descriptors through readClassDescriptor below.
		super(in);
	}

	/**
	 * redefine the read Class Descriptor for the stream, using the descriptor of the local class
	 */
	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
		// The local descriptor replaces the stream's, so the stream's serialVersionUID is not
		// compared with the local class's. Fields are then read using the local class's layout.
		// Class.forName also initializes the local class.
		ObjectStreamClass resultClassDescriptor = super.readClassDescriptor(); // initially streams descriptor
		Class<?> localClass = Class.forName(resultClassDescriptor.getName());  // the class in the local JVM that has the same FQN
		return ObjectStreamClass.lookup(localClass);
	}
	
}
