package com.ti.et.phoenix.publisher.model;

/**
 * This class is implemented using the Singleton Design Pattern and encapsulates all the manipulation functions
 * for handling the pixel/inches dimension change.
 */
public class ScreenManager {
  /**
   * The instance is created eagerly when the class loads, so getInstance needs no locking.
   */
  private static ScreenManager instance = new ScreenManager();

  /*=================================================================================================================
   *    													METHODS
   *================================================================================================================*/
  /**
   * Constructor for the singularity class ScreenManager
   */
  private ScreenManager() {
    super();
  }

  /**
   * Get an instance of the singularity
   * @return The screen manager singularity
   */
  public static ScreenManager getInstance() {
    return instance;
  }

  /**
   * Convert inches into pixel.
   * @param size The size in inches to be converted.
   * @return the size converted in pixel.
   */
  public int inchesToPixels(double size) {
    // A fixed 72 pixels per inch, separate from the screen resolution.
    int pixels = 72; // pixels per inch
    double sizeInPixel = 0;
    sizeInPixel = size * pixels;
    // The result is truncated, not rounded: 1.99 inches gives 143 pixels.
    return (int) sizeInPixel;
  }
}
