/*
 * ListView adapter for Brand objects with alphabetic section headers. A row shows a letter header,
 * the upper-cased first character of its brand code, when it is the first row or when its letter
 * differs from the row above. For example, codes "a1", "a2", "b1" show A, nothing, and B. This
 * only groups letters correctly if the list is sorted by code. getPositionForSection finds the
 * first row for a letter so the list can jump to it.
 */
package ui.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.intelligenthome.R;

import model.Brand;

import java.util.List;
import java.util.Locale;

public class BrandListAdapter extends BaseAdapter implements SectionIndexer {
	
	private LayoutInflater inflater; 
	
	private List brands;
	
	public BrandListAdapter(Context c, List brands) {
		inflater = LayoutInflater.from(c);
		this.brands = brands;
	}
	
	@Override
	public int getCount() {
		return brands.size();
	}
	
	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * sectionIndex is compared as a character value. Passing 'B' (66) returns the first brand
	 * whose code starts with b or B. It returns -1 when no code starts with that letter.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < brands.size(); i++) {
			String letter = ((Brand)brands.get(i)).getCode().substring(0, 1).toUpperCase(Locale.getDefault());
			char firstChar = letter.charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Always gives section 0, and getSections gives null, so only the letter-to-position lookup is
	 * supported.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Reuses the recycled row's holder to avoid repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_brand_list_item, null);
			holder = new ViewHolder();
			holder.brandLetter = (TextView)convertView.findViewById(R.id.contactitem_catalog);
			holder.brandName = (TextView)convertView.findViewById(R.id.text_fragment_brand_list_item_name);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		String letter = ((Brand)brands.get(position)).getCode().substring(0, 1).toUpperCase(Locale.getDefault());
        // Both branches set the header's visibility, so a recycled row never keeps a header from
        // its previous position.
        if (position == 0) {
            holder.brandLetter.setVisibility(View.VISIBLE);
            holder.brandLetter.setText(letter);
        }
        else {
            String prevLetter = ((Brand)brands.get(position - 1)).getCode().substring(0, 1).toUpperCase(Locale.getDefault());
            if (letter.equals(prevLetter)) {
            	holder.brandLetter.setVisibility(View.GONE);
            }
            else {
            	holder.brandLetter.setVisibility(View.VISIBLE);
            	holder.brandLetter.setText(letter);
            }
        }
        holder.brandName.setText(((Brand)brands.get(position)).getName());

		return convertView;
	}
	
	private class ViewHolder {
		TextView brandLetter;
		TextView brandName;
	}
}
