/*
 * Checks that generated vehicles get numbered ids, a shared route and arrival position, and rising
 * depart positions, and that seeded exponential draws average their mean.
 */
package sumo.vehiclegen

import org.junit.Test
import org.junit.Assert._

class VehiclegenTest {
  @Test def density() {
    val vehicles = Density.vehicles(5, 20.0, "v", "r0", 500.0, 42)
    assertEquals((0 until 5).map("v" + _), vehicles.map(_ \@ "id"))
    assertEquals(Set("r0 500.0"), vehicles.map(v => (v \@ "route") + " " + (v \@ "arrivalpos")).toSet)
    val pos = vehicles.map(v => (v \@ "departpos").toDouble)
    assertTrue(pos.head > 0 && pos.zip(pos.tail).forall(p => p._1 < p._2))
  }

  @Test def exponentialMean() {
    val r = new Random(7)
    // Averaged over 100000 draws with seed 7, the sample mean must lie within 1 of 50.
    assertEquals(50.0, (1 to 100000).map(i => r.nextExponential(50.0)).sum / 100000, 1.0)
  }
}
