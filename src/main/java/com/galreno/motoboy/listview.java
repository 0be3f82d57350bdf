/*
 * Shows ten fixed labels in a ListActivity through an inner BaseAdapter and reports taps and
 * errors as short toasts. onCreate sets the listview layout and installs ItemsAdapter. getView
 * inflates R.layout.list when there is no row to reuse, reuses recycled rows, and writes the label
 * into R.id.post. Exceptions in onCreate or getView are logged and shown as a toast instead of
 * being rethrown.
 */
package com.galreno.motoboy;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class listview extends ListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("APP_MAPP2", " Activity ListActivity ");
        try {
            setContentView(R.layout.listview);
            // A trailing comma in a Java array initializer adds no element, so getCount returns
            // 10.
            String[] itens = {"Item 1", "Item 2", "Item 3",
                    "Item 4", "Item 5", "Item 6", "Item 7", "Item 8",
                    "Item 9", "Item 10",}; //Lista de valores que serão exibidos na lista.

            ListAdapter adaptador = new ItemsAdapter(this, itens); //Passa a lista de valores para o adapter.

            setListAdapter(adaptador); //Define o adapter para a ListView.
        } catch (Exception e) {
            Log.d("Erro :  ", " " + e.getMessage());
            trace("Erro : " + e.getMessage());
        }
    }

    /**
     * Método para exibir mensagens toast.
     */
    public void toast(String msg) {


        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exibe a mensagem através de toast.
     */
    private void trace(String msg) {
        toast(msg);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position is zero-based: tapping "Item 1" shows "Item selecionado : 0".
        trace("Item selecionado : " + position);
        super.onListItemClick(l, v, position, id);
    }

    private class ItemsAdapter extends BaseAdapter {
        String[] itens; //Nossa lista de valores que será exibida.

        public ItemsAdapter(Context c, String[] itens) {
            this.itens = itens;

        }

        @Override
        public int getCount() {
            return itens.length;
        }

        @Override
        public Object getItem(int i) {
            return itens[i];
        }

        @Override
        public long getItemId(int i) {
            // Row ids are the positions themselves, and that is the id onListItemClick receives.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            try {
                // A recycled row is reused as it is, so only its text is reset. Inflating with a
                // null parent means the root layout parameters from the XML are not applied.
                if (view == null) {

                    // getSystemService here belongs to the enclosing activity, since ItemsAdapter
                    // is an inner class.
                    LayoutInflater inflater =
                            (LayoutInflater) getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);

                    view = inflater.inflate(R.layout.list, null);

                }

                TextView txtPost = (TextView) view.findViewById(R.id.post);
                txtPost.setText(itens[position]);

            } catch (Exception e) {
                Log.d("Erro :  ", " " + e.getMessage());
                trace("Erro : " + e.getMessage());
            }

            return view;
        }
    }
}
