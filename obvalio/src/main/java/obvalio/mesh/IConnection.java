/*
 * A pair of cells that share a connection, read as sides A and B.
 */
package obvalio.mesh;

import java.io.Serializable;

public interface IConnection extends Serializable {
	ICell getCellA();
	ICell getCellB();
}
