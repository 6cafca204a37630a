package com.ti.education.nspirejdk.math;

/**
 * The exceptions thrown by release and the eval methods are declared as TIMathException, so the
 * engine's own errors reach the caller as checked exceptions.
 */
public interface IMathEngine {

	// Enumerated types

	/**
	 * Defines the possible values for the exact/approx modes.
	 */
	enum Computation {
		/**
		 * AUTO sits beside EXACT and APPROXIMATE; the description names only two of the three
		 * modes.
		 */
		AUTO, EXACT, APPROXIMATE
	}
	
	/**
	 * Defines the possible values for the normal/scientific/engineering modes.
	 */
	enum NumberFormat {
		NORMAL, SCIENTIFIC, ENGINEERING
	}
	
	/**
	 * Defines the possible values for the rad/deg modes.
	 */
	enum AngleFormat {
		RADIAN, DEGREE
	}
	
	/**
	 * Defines the possible values for the real/rectangular/polar modes.
	 */
	enum Complex {
		/**
		 * AUTOCOMPLEX is a fourth value beyond the real, rectangular and polar modes the
		 * description lists.
		 */
		REAL, RECTANGULAR, POLAR, AUTOCOMPLEX
	}

	/**
	 * Defines the possible values for the SI/English modes.
	 */
	enum Units {
		SI, ENGLISH
	}
	
	
	// Interface operations

	/**
	 * @return the name of this engine for display
	 */
	String getName();
	
	/**
	 * Can fail with TIMathException, so the caller has to handle that when it frees the engine.
	 */
	void release() throws TIMathException;

	// Eval operations
	String eval(String expression) throws TIMathException;

	/**
	 * The parameter name points to an expression in reverse Polish notation, with one extra
	 * argument.
	 */
	String eval(String rpnExpression, Object arg) throws TIMathException;

	/**
	 * Array form of eval; results come back as an array.
	 */
	String[] eval(String[] expression) throws TIMathException;

	// Mode operations
	/**
	 * Sets all the modes to their default value.
	 */
	void setDefaultModes();

	/**
	 * Sets the computation mode.
	 * @param computation computation mode
	 */
	void setComputationMode(Computation computation);

	/**
	 * Returns the current computation mode setting.
	 * @return the computation mode
	 */
	Computation getComputationMode();

	/**
	 * Sets the number format mode.
	 * @param numberFormat the number format mode
	 */
	void setNumberFormatMode(NumberFormat numberFormat);

	/**
	 * Returns the number format mode.
	 * @return the number format mode
	 */
	NumberFormat getNumberFormatMode();

	/**
	 * Sets the angle display mode to the desired value.
	 * @param angleFormat the angle display mode
	 */
	void setAngleFormatMode(AngleFormat angleFormat);

	/**
	 * Returns the angle display mode.
	 * @return the angle display mode
	 */
	AngleFormat getAngleFormatMode();

	/**
	 * Sets the complex display mode to the desired value.
	 * @param complexMode the complex number mode
	 */
	void setComplexMode(Complex complexMode);

	/**
	 * Returns the complex number mode.
	 * @return the complex number mode
	 */
	Complex getComplexMode();
	
	/**
	 * Sets the units mode to the desired value.
	 * @param unitsMode the units mode
	 */
	void setUnitsMode(Units unitsMode);
	
	/**
	 * Returns the units mode.
	 * @return the units mode
	 */
	Units getUnitsMode();
}
