/*
 * SAlbum is a JCE struct that carries one album record, with 24 fields that travel over the wire
 * under numeric tags 0 to 23. writeTo emits the fields in tag order and readFrom reads them back
 * under the same tags. readFrom uses the static cache_ prototypes to learn which concrete type to
 * build for nested structs and the keyword list. display and displaySimple render the same fields
 * as text, equals compares all of them, and hashCode gives one constant for every instance.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SAlbum extends JceStruct implements Cloneable {
    /**
     * Declaration order matches the tag numbers used in writeTo and readFrom (uID is tag 0, yOrder
     * is tag 23). The tags identify each value on the wire, so reordering these fields is harmless
     * but renumbering a tag breaks exchange with peers.
     */
    public long uID = 0;
    public String strName = "";
    public int eType = 0;
    public long uStoryCount = 0;
    public long uStamp = 0;
    /**
     * The reference fields sLogo, sPic, strKeywords and sCargo start as null, and writeTo leaves a
     * field out of the stream while it is null.
     */
    public SPFile sLogo = null;
    public SPFile sPic = null;
    public String strIntro = "";
    /**
     * The long pair uAgeBegin/uAgeEnd (tags 8 and 9) and the int pair iAgeBegin/iAgeEnd (tags 12
     * and 13) are separate values on the wire, and nothing here keeps them in step.
     */
    public long uAgeBegin = 0;
    public long uAgeEnd = 0;
    public ArrayList<String> strKeywords = null;
    public SCargo sCargo = null;
    public int iAgeBegin = 0;
    public int iAgeEnd = 0;
    public long uHitCount = 0;
    public long uRank = 0;
    public long uRadioAlbumId = 0;
    public long uRadioHostId = 0;
    public long uPreCount = 0;
    public String strDesc = "";
    public String sRadioHostName = "";
    public boolean isVip = false;
    public int dataType = 0;
    public long yOrder = 0;

    /**
     * Leaves every field at its declared default, which is the usual state before readFrom fills
     * the object in.
     */
    public SAlbum() {
    }

    /**
     * Assigns each argument directly, so the list and nested structs passed in are shared with the
     * caller rather than copied.
     */
    public SAlbum( long uID, String strName, int eType, long uStoryCount, long uStamp, SPFile sLogo, SPFile sPic, String strIntro, long uAgeBegin, long uAgeEnd, ArrayList<String> strKeywords, SCargo sCargo, int iAgeBegin, int iAgeEnd, long uHitCount, long uRank, long uRadioAlbumId, long uRadioHostId, long uPreCount, String strDesc, String sRadioHostName, boolean isVip, int dataType, long yOrder ) {
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStoryCount = uStoryCount;
        this.uStamp = uStamp;
        this.sLogo = sLogo;
        this.sPic = sPic;
        this.strIntro = strIntro;
        this.uAgeBegin = uAgeBegin;
        this.uAgeEnd = uAgeEnd;
        this.strKeywords = strKeywords;
        this.sCargo = sCargo;
        this.iAgeBegin = iAgeBegin;
        this.iAgeEnd = iAgeEnd;
        this.uHitCount = uHitCount;
        this.uRank = uRank;
        this.uRadioAlbumId = uRadioAlbumId;
        this.uRadioHostId = uRadioHostId;
        this.uPreCount = uPreCount;
        this.strDesc = strDesc;
        this.sRadioHostName = sRadioHostName;
        this.isVip = isVip;
        this.dataType = dataType;
        this.yOrder = yOrder;
    }

    /**
     * className and fullClassName both return the package-qualified name.
     */
    public String className() {
        return "KP.SAlbum";
    }

    public String fullClassName() {
        return "KP.SAlbum";
    }

    /**
     * The accessors below read and write the public fields unchanged, with no validation, so
     * callers may equally use the fields directly.
     */
    public long getUID() {
        return uID;
    }

    public void setUID( long uID ) {
        this.uID = uID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName( String strName ) {
        this.strName = strName;
    }

    public int getEType() {
        return eType;
    }

    public void setEType( int eType ) {
        this.eType = eType;
    }

    public long getUStoryCount() {
        return uStoryCount;
    }

    public void setUStoryCount( long uStoryCount ) {
        this.uStoryCount = uStoryCount;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp( long uStamp ) {
        this.uStamp = uStamp;
    }

    public SPFile getSLogo() {
        return sLogo;
    }

    public void setSLogo( SPFile sLogo ) {
        this.sLogo = sLogo;
    }

    public SPFile getSPic() {
        return sPic;
    }

    public void setSPic( SPFile sPic ) {
        this.sPic = sPic;
    }

    public String getStrIntro() {
        return strIntro;
    }

    public void setStrIntro( String strIntro ) {
        this.strIntro = strIntro;
    }

    public long getUAgeBegin() {
        return uAgeBegin;
    }

    public void setUAgeBegin( long uAgeBegin ) {
        this.uAgeBegin = uAgeBegin;
    }

    public long getUAgeEnd() {
        return uAgeEnd;
    }

    public void setUAgeEnd( long uAgeEnd ) {
        this.uAgeEnd = uAgeEnd;
    }

    public ArrayList<String> getStrKeywords() {
        return strKeywords;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this album and
     * in what writeTo emits.
     */
    public void setStrKeywords( ArrayList<String> strKeywords ) {
        this.strKeywords = strKeywords;
    }

    public SCargo getSCargo() {
        return sCargo;
    }

    public void setSCargo( SCargo sCargo ) {
        this.sCargo = sCargo;
    }

    public int getIAgeBegin() {
        return iAgeBegin;
    }

    public void setIAgeBegin( int iAgeBegin ) {
        this.iAgeBegin = iAgeBegin;
    }

    public int getIAgeEnd() {
        return iAgeEnd;
    }

    public void setIAgeEnd( int iAgeEnd ) {
        this.iAgeEnd = iAgeEnd;
    }

    public long getUHitCount() {
        return uHitCount;
    }

    public void setUHitCount( long uHitCount ) {
        this.uHitCount = uHitCount;
    }

    public long getURank() {
        return uRank;
    }

    public void setURank( long uRank ) {
        this.uRank = uRank;
    }

    public long getURadioAlbumId() {
        return uRadioAlbumId;
    }

    public void setURadioAlbumId( long uRadioAlbumId ) {
        this.uRadioAlbumId = uRadioAlbumId;
    }

    public long getURadioHostId() {
        return uRadioHostId;
    }

    public void setURadioHostId( long uRadioHostId ) {
        this.uRadioHostId = uRadioHostId;
    }

    public long getUPreCount() {
        return uPreCount;
    }

    public void setUPreCount( long uPreCount ) {
        this.uPreCount = uPreCount;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc( String strDesc ) {
        this.strDesc = strDesc;
    }

    public String getSRadioHostName() {
        return sRadioHostName;
    }

    public void setSRadioHostName( String sRadioHostName ) {
        this.sRadioHostName = sRadioHostName;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip( boolean isVip ) {
        this.isVip = isVip;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType( int dataType ) {
        this.dataType = dataType;
    }

    public long getYOrder() {
        return yOrder;
    }

    public void setYOrder( long yOrder ) {
        this.yOrder = yOrder;
    }

    /**
     * A null argument yields false. Otherwise the result is true only when all 24 fields match
     * under JceUtil.equals, which includes the nested SPFile, SCargo and list values.
     */
    public boolean equals( Object o ) {
        if( o == null ) {
            return false;
        }
        SAlbum t = (SAlbum) o;
        return ( JceUtil.equals( uID, t.uID ) )
                && ( JceUtil.equals( strName, t.strName ) )
                && ( JceUtil.equals( eType, t.eType ) )
                && ( JceUtil.equals( uStoryCount, t.uStoryCount ) )
                && ( JceUtil.equals( uStamp, t.uStamp ) )
                && ( JceUtil.equals( sLogo, t.sLogo ) )
                && ( JceUtil.equals( sPic, t.sPic ) )
                && ( JceUtil.equals( strIntro, t.strIntro ) )
                && ( JceUtil.equals( uAgeBegin, t.uAgeBegin ) )
                && ( JceUtil.equals( uAgeEnd, t.uAgeEnd ) )
                && ( JceUtil.equals( strKeywords, t.strKeywords ) )
                && ( JceUtil.equals( sCargo, t.sCargo ) )
                && ( JceUtil.equals( iAgeBegin, t.iAgeBegin ) )
                && ( JceUtil.equals( iAgeEnd, t.iAgeEnd ) )
                && ( JceUtil.equals( uHitCount, t.uHitCount ) )
                && ( JceUtil.equals( uRank, t.uRank ) )
                && ( JceUtil.equals( uRadioAlbumId, t.uRadioAlbumId ) )
                && ( JceUtil.equals( uRadioHostId, t.uRadioHostId ) )
                && ( JceUtil.equals( uPreCount, t.uPreCount ) )
                && ( JceUtil.equals( strDesc, t.strDesc ) )
                && ( JceUtil.equals( sRadioHostName, t.sRadioHostName ) )
                && ( JceUtil.equals( isVip, t.isVip ) )
                && ( JceUtil.equals( dataType, t.dataType ) )
                && ( JceUtil.equals( yOrder, t.yOrder ) );
    }

    /**
     * Prints a stack trace on each call and then returns 0, so every SAlbum has the same hash code
     * whatever its contents.
     */
    public int hashCode() {
        try {
            throw new Exception( "Need define key first!" );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns whatever super.clone produces, or null if it throws CloneNotSupportedException, so
     * callers should check for null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch( CloneNotSupportedException ex ) {
        }
        return o;
    }

    /**
     * Writes the primitive fields and strName unconditionally, but writes strIntro, strDesc,
     * sRadioHostName and the struct and list fields only when non-null. A null one is therefore
     * absent from the stream, and the reader sees that tag as missing.
     */
    public void writeTo( JceOutputStream _os ) {
        _os.write( uID, 0 );
        _os.write( strName, 1 );
        _os.write( eType, 2 );
        _os.write( uStoryCount, 3 );
        _os.write( uStamp, 4 );
        // Tags 5, 6, 10 and 11 must stay aligned with the cache_ prototypes that readFrom passes
        // for the same tags.
        if( null != sLogo ) {
            _os.write( sLogo, 5 );
        }
        if( null != sPic ) {
            _os.write( sPic, 6 );
        }
        if( null != strIntro ) {
            _os.write( strIntro, 7 );
        }
        _os.write( uAgeBegin, 8 );
        _os.write( uAgeEnd, 9 );
        if( null != strKeywords ) {
            _os.write( strKeywords, 10 );
        }
        if( null != sCargo ) {
            _os.write( sCargo, 11 );
        }
        _os.write( iAgeBegin, 12 );
        _os.write( iAgeEnd, 13 );
        _os.write( uHitCount, 14 );
        _os.write( uRank, 15 );
        _os.write( uRadioAlbumId, 16 );
        _os.write( uRadioHostId, 17 );
        _os.write( uPreCount, 18 );
        if( null != strDesc ) {
            _os.write( strDesc, 19 );
        }
        if( null != sRadioHostName ) {
            _os.write( sRadioHostName, 20 );
        }
        _os.write( isVip, 21 );
        _os.write( dataType, 22 );
        _os.write( yOrder, 23 );
    }

    /**
     * Tags 0 to 4 are read with the required flag true, and the rest with false, so older or
     * partial messages can omit tags 5 to 23. Each primitive read passes the field's current
     * value, which the call receives alongside the tag. Reading must use the same tag numbers as
     * writeTo, or values land in the wrong fields.
     */
    public void readFrom( JceInputStream _is ) {
        this.uID = _is.read( uID, 0, true );
        this.strName = _is.readString( 1, true );
        this.eType = _is.read( eType, 2, true );
        this.uStoryCount = _is.read( uStoryCount, 3, true );
        this.uStamp = _is.read( uStamp, 4, true );
        // The cache_ objects serve only to tell the stream which type to decode, and the result is
        // cast back to the field's type.
        this.sLogo = (SPFile) _is.read( cache_sLogo, 5, false );
        this.sPic = (SPFile) _is.read( cache_sPic, 6, false );
        this.strIntro = _is.readString( 7, false );
        this.uAgeBegin = _is.read( uAgeBegin, 8, false );
        this.uAgeEnd = _is.read( uAgeEnd, 9, false );
        // The prototype list holds one String, which shows the stream that tag 10 is a list of
        // strings.
        this.strKeywords = (ArrayList<String>) _is.read( cache_strKeywords, 10, false );
        this.sCargo = (SCargo) _is.read( cache_sCargo, 11, false );
        this.iAgeBegin = _is.read( iAgeBegin, 12, false );
        this.iAgeEnd = _is.read( iAgeEnd, 13, false );
        this.uHitCount = _is.read( uHitCount, 14, false );
        this.uRank = _is.read( uRank, 15, false );
        this.uRadioAlbumId = _is.read( uRadioAlbumId, 16, false );
        this.uRadioHostId = _is.read( uRadioHostId, 17, false );
        this.uPreCount = _is.read( uPreCount, 18, false );
        this.strDesc = _is.readString( 19, false );
        this.sRadioHostName = _is.readString( 20, false );
        this.isVip = _is.read( isVip, 21, false );
        this.dataType = _is.read( dataType, 22, false );
        this.yOrder = _is.read( yOrder, 23, false );
    }

    /**
     * Appends each field with its name as label, indented according to _level, for a readable dump
     * of the album.
     */
    public void display( StringBuilder _os, int _level ) {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.display( uID, "uID" );
        _ds.display( strName, "strName" );
        _ds.display( eType, "eType" );
        _ds.display( uStoryCount, "uStoryCount" );
        _ds.display( uStamp, "uStamp" );
        _ds.display( sLogo, "sLogo" );
        _ds.display( sPic, "sPic" );
        _ds.display( strIntro, "strIntro" );
        _ds.display( uAgeBegin, "uAgeBegin" );
        _ds.display( uAgeEnd, "uAgeEnd" );
        _ds.display( strKeywords, "strKeywords" );
        _ds.display( sCargo, "sCargo" );
        _ds.display( iAgeBegin, "iAgeBegin" );
        _ds.display( iAgeEnd, "iAgeEnd" );
        _ds.display( uHitCount, "uHitCount" );
        _ds.display( uRank, "uRank" );
        _ds.display( uRadioAlbumId, "uRadioAlbumId" );
        _ds.display( uRadioHostId, "uRadioHostId" );
        _ds.display( uPreCount, "uPreCount" );
        _ds.display( strDesc, "strDesc" );
        _ds.display( sRadioHostName, "sRadioHostName" );
        _ds.display( isVip, "isVip" );
        _ds.display( dataType, "dataType" );
        _ds.display( yOrder, "yOrder" );
    }

    /**
     * Appends values without labels. Each call passes true to ask for a separator after its value,
     * and only the last one, yOrder, passes false so the output does not end in a separator.
     */
    public void displaySimple( StringBuilder _os, int _level ) {
        JceDisplayer _ds = new JceDisplayer( _os, _level );
        _ds.displaySimple( uID, true );
        _ds.displaySimple( strName, true );
        _ds.displaySimple( eType, true );
        _ds.displaySimple( uStoryCount, true );
        _ds.displaySimple( uStamp, true );
        _ds.displaySimple( sLogo, true );
        _ds.displaySimple( sPic, true );
        _ds.displaySimple( strIntro, true );
        _ds.displaySimple( uAgeBegin, true );
        _ds.displaySimple( uAgeEnd, true );
        _ds.displaySimple( strKeywords, true );
        _ds.displaySimple( sCargo, true );
        _ds.displaySimple( iAgeBegin, true );
        _ds.displaySimple( iAgeEnd, true );
        _ds.displaySimple( uHitCount, true );
        _ds.displaySimple( uRank, true );
        _ds.displaySimple( uRadioAlbumId, true );
        _ds.displaySimple( uRadioHostId, true );
        _ds.displaySimple( uPreCount, true );
        _ds.displaySimple( strDesc, true );
        _ds.displaySimple( sRadioHostName, true );
        _ds.displaySimple( isVip, true );
        _ds.displaySimple( dataType, true );
        _ds.displaySimple( yOrder, false );
    }

    /**
     * These static prototypes are shared by all instances and are built once when the class loads.
     */
    static int cache_eType = 0;
    static SPFile cache_sLogo = new SPFile();
    static SPFile cache_sPic = new SPFile();
    static ArrayList<String> cache_strKeywords = new ArrayList<String>();

    static {
        String keyword = "";
        cache_strKeywords.add( keyword );
    }

    /**
     * Passed by readFrom for tag 11, so sCargo decodes as an SCargo.
     */
    static SCargo cache_sCargo = new SCargo();
    static int cache_dataType = 0;
}
