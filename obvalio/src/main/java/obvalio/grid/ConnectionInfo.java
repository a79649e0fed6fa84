/*
 * Keeps connections between pairs of cells, numbered from 1, and indexes each one by both of its
 * endpoints. setConnection stores a connection in the vector at its ID. It then files the
 * connection under its smaller cell ID in d_firstID and under its larger cell ID in d_secondID. A
 * pair lookup therefore searches only the smaller cell's list, while getConnectionsToCell merges
 * both lists.
 */
package obvalio.grid;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class ConnectionInfo
{
	private Vector d_connections = new Vector();
	private Hashtable d_firstID = new Hashtable();
	private Hashtable d_secondID = new Hashtable();
	public static final int MAX_CONNECTIONS_PER_CELL = 6;

	public void addConnection( int cell1ID, int cell2ID, double dist )
	{
		// The new ID is one past the current vector size, which is the same slot addConnection
		// then fills.
		Connection conn = new Connection( d_connections.size() + 1, cell1ID, cell2ID, dist );
		addConnection( conn );
	}

	public void addConnection( Connection conn )
	{
		setConnection( d_connections.size() + 1, conn );
	}

	public void setConnection( int ID, Connection conn )
	{
		// setSize pads with nulls, so IDs may be set out of order; from size 2, ID 5 leaves IDs 3
		// and 4 null.
		if( ID - 1 >= d_connections.size() ) d_connections.setSize( ID );
		d_connections.set( ID - 1, conn );

		conn.setConnectionIndex( ID );

		// Ordering the endpoints files a pair the same way whichever direction it was given in.
		int smallerID = conn.getId1();
		int largerID = conn.getId2();
		if( conn.getId2() < conn.getId1() )
		{
			smallerID = conn.getId2();
			largerID = conn.getId1();
		}

		addConnToHashtable( d_firstID, smallerID, largerID, conn );
		addConnToHashtable( d_secondID, largerID, smallerID, conn );
	}

	private static void addConnToHashtable( Hashtable table, int key, int discriminator, Connection conn )
	{
		Connection[] list = (Connection[])table.get( key );

		if( list == null )
		{
			// Lists are null-terminated unless full.
			list = new Connection[MAX_CONNECTIONS_PER_CELL];

			list[0] = conn;
			table.put( key, list );
		}
		else
		{
			int i;
			// Stops at the first free slot, or at an entry to the same other cell so it gets
			// replaced rather than duplicated; a full list grows.
			for( i = 0; i < list.length && list[i] != null && list[i].getId1() != discriminator && list[i].getId2() != discriminator; i++ )
				;
			// No free slot and no match were found, so the list doubles from 6 to 12 slots; the
			// new entry goes at index 6 and the nulls after it terminate the list again.
			if( i == list.length )
				table.put( key, list = Arrays.copyOf( list, 2 * list.length ) );
			list[i] = conn;
		}
	}

	public Connection getConnection( int ID )
	{
		return (Connection) d_connections.get( ID - 1 );
	}


	/**
	 * Returns a signed ID: for connection 4 between cells 3 and 7, (3,7) gives 4 and (7,3) gives
	 * -4. An unknown pair prints an error and returns 0.
	 */
	public int getConnectionIndex( int cell1ID, int cell2ID )
	{
		int smallerID = cell1ID;
		int largerID = cell2ID;
		int sign = 1;
		if( cell2ID < cell1ID )
		{
			smallerID = cell2ID;
			largerID = cell1ID;
			sign = -1;
		}

		Connection[] list = (Connection[])d_firstID.get( smallerID );
		if( list != null )
		{
			for( int i = 0; i < list.length; i++ )
			{
				if( list[i] != null )
				{
					if( list[i].getId1() == largerID || list[i].getId2() == largerID )
						return sign * list[i].getConnectionIndex();
				}
				else
				{
					break;
				}
			}
		}

		System.out.println( "Error: Connection from cell " + cell1ID + " to cell " + cell2ID + " does not exist." );

		return 0;
	}



	public Connection[] getConnectionsToCell( int cellID )
	{
		Connection[] firstConns = (Connection[])d_firstID.get( cellID );
		Connection[] secondConns = (Connection[])d_secondID.get( cellID );

		Vector conns = new Vector();
		for( int i = 0; firstConns != null && i < firstConns.length; i++ )
		{
			if( firstConns[i] != null ) conns.add( firstConns[i] );
			else break;
		}
		for( int i = 0; secondConns != null && i < secondConns.length; i++ )
		{
			if( secondConns[i] != null ) conns.add( secondConns[i] );
			else break;
		}

		return (Connection[])conns.toArray( new Connection[conns.size()] );
	}


	/**
	 * This is the highest ID stored so far, and it counts any null gaps left by padding.
	 */
	public int getConnectionCount()
	{
		return d_connections.size();
	}
}
