/*
 * Interface for values that write their content to a character Writer.
 */
package sumo.exporter

import java.io.Writer

trait SumoWriter {
  def write(w : Writer) : Unit 
}
