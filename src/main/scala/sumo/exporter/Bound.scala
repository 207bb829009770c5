package sumo.exporter

/**
 * A rectangle given by its lower and upper corners.
 */
case class Bound(lower: Pos, upper: Pos) {
  def xmin = lower.x
  def ymin = lower.y
  def xmax = upper.x
  def ymax = upper.y
}

object Bound {
  /**
   * SUMO's boundary text, "xmin,ymin,xmax,ymax", as in convBoundary and origBoundary.
   */
  def fromString(s: String) = {
    val c = s.split(",").map(_.toFloat)
    Bound(Pos(c(0), c(1)), Pos(c(2), c(3)))
  }

  // A coordinate in decimal degrees, with no exponent, written the same whatever the machine's locale
  def floatToDeg(f: Float): String = new java.math.BigDecimal(f.toString).toPlainString
}
