package app.ui;

import java.awt.image.ImageFilter;

/**
 * Adds nothing to ImageFilter except a static mode value, shared by all instances and starting at
 * zero.
 */
class RotationImageFilter extends ImageFilter
{
  static int mode = 0;
}
