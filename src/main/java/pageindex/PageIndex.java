/*
 * Serves integer rows from two fixed tables, PageTableLow.rows followed by PageTableHigh.rows,
 * through the PageSource interface. Pages are numbered across both tables, so the high table's
 * first row is page PageTableLow.rows.length. readPage looks up one cell and passes it to
 * ETIR.searchKeyData only for option codes from 0x2001 to 0x2031; every other option yields null.
 * All state lives in the static nested PageRegistry.
 */
package pageindex;

import android.util.Log;

import et.song.jni.ir.ETIR;

import flags.ModeFlags;
import protocol.PageSource;
import protocol.ProtocolCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页索引组件
 */
public final class PageIndex implements PageSource
{
    public PageIndex()
    {
        // The registry list is static, so each construction appends to one list shared by every
        // instance.
        PageRegistry.registerTables();
    }

    @Override
    public int getPageCount() throws Exception
    {
        return PageRegistry.getTableCount();
    }

    @Override
    public int getPageLength(int page) throws Exception
    {
        return PageRegistry.getRowLength(page);
    }

    @Override
    public byte[] readPage(int page, int line, int option) throws Exception
    {
        // Stays null unless option passes both checks, so callers must handle a null result.
        byte[] result = null;
        // For example, option 0x2005 gives 0x2005 & 0xff00 = 0x2000 and lies in range, so it
        // passes, while 0x4001 fails the mask test. Even values such as 0x2002 also pass, since
        // only the bounds are checked.
        if ((option & ProtocolCodes.GROUP_MASK) == ModeFlags.TAG_8192
            && option >= ProtocolCodes.CODE_8193 && option <= ProtocolCodes.CODE_8241)
        {
            // A page past both tables gives 0 here, but a line beyond the row's length throws
            // ArrayIndexOutOfBoundsException.
            int payload = PageRegistry.getRowValue(page, line);
            Log.i("Index", String.valueOf(payload));
            // option & 0xFF keeps the low byte, so 0x2005 gives 5.
            result = ETIR.searchKeyData(ModeFlags.TAG_8192, payload, option & 0xFF);
        }
        return result;
    }

    @Override
    public int getTotalLength() throws Exception
    {
        return PageRegistry.getTotalLength();
    }

    private static final class PageRegistry
    {
        private static List tables = new ArrayList();

        // 页号先落在低位表，超出部分依次落在高位表
        public static int getRowLength(int page) throws Exception
        {
            // For example, with 3 low rows and 2 high rows, page 4 reads high row 1 and page 5 or
            // more returns 0; a negative page throws.
            return page < PageTableLow.rows.length
                ? PageTableLow.rows[page].length
                : (page < PageTableLow.rows.length + PageTableHigh.rows.length
                    ? PageTableHigh.rows[page - PageTableLow.rows.length].length : 0);
        }

        public static int getRowValue(int page, int line) throws Exception
        {
            // Uses the same page mapping as getRowLength, returning 0 rather than throwing for
            // pages past both tables.
            return page < PageTableLow.rows.length
                ? PageTableLow.rows[page][line]
                : (page < PageTableLow.rows.length + PageTableHigh.rows.length
                    ? PageTableHigh.rows[page - PageTableLow.rows.length][line] : 0);
        }

        /**
         * Appends rows in page order, low table first.
         */
        public static void registerTables()
        {
            for (int i = 0; i < PageTableLow.rows.length; i++)
            {
                tables.add(PageTableLow.rows[i]);
            }
            for (int j = 0; j < PageTableHigh.rows.length; j++)
            {
                tables.add(PageTableHigh.rows[j]);
            }
        }

        public static int getTableCount() throws Exception
        {
            return PageTableLow.rows.length + PageTableHigh.rows.length;
        }

        /**
         * The second loop offsets j by the low table's size so that getRowLength resolves each
         * index into the high table.
         */
        public static int getTotalLength() throws Exception
        {
            int total = 0;
            for (int i = 0; i < PageTableLow.rows.length; i++)
            {
                total += getRowLength(i);
            }
            for (int j = 0; j < PageTableHigh.rows.length; j++)
            {
                total += getRowLength(PageTableLow.rows.length + j);
            }
            return total;
        }
    }
}
